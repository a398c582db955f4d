@NullMarked
package dev.brinolin.fsit.yaml;

import org.jspecify.annotations.NullMarked;
