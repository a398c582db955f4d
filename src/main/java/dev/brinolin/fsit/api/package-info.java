/**
 * Types in this package are non-null unless marked nullable.
 */
@NullMarked
package dev.brinolin.fsit.api;

import org.jspecify.annotations.NullMarked;
