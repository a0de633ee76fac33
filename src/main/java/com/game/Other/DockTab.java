/*
 * Empty public class with no fields or methods.
 */
package com.game.Other;

public class DockTab {
}
