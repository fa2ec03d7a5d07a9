// Replacement for ItemsPositionGetter of the VisibilityUtils library (com.volokh.danylo), written for this project: the type only.
package com.volokh.danylo.visibility_utils.scroll_utils;

public interface ItemsPositionGetter {
}
