/*
 * Marker interface; implementing it adds no methods to a class.
 */
package com.game.Engine;

public interface Displayable {
}
