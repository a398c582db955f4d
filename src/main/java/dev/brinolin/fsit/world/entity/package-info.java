/**
 * Types in this package are non-null unless marked nullable.
 */
@NullMarked
package dev.brinolin.fsit.world.entity;

import org.jspecify.annotations.NullMarked;
