/**
 * Types in this package are non-null unless marked nullable.
 */
@NullMarked
package dev.brinolin.fsit.client.gui;

import org.jspecify.annotations.NullMarked;
