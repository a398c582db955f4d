// Stand-in for Mojang's library, not the real one.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
