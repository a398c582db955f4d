/**
 * Makes types in this package non-null by default under JSpecify.
 */
@NullMarked
package dev.brinolin.fsit.network.protocol.game;

import org.jspecify.annotations.NullMarked;
