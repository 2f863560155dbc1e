/*
 * Stand-in for the maker's list divider callback (com.htc.widget), which no registry serves:
 * gives the divider type drawn below a list position (0: none, otherwise the list's divider).
 */
package com.htc.widget;

public interface IDividerController {
    int getDividerType(int position);
}
