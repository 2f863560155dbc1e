/*
 * Stand-in for the maker's marker of text views that sit in a list row (com.htc.widget), which
 * no registry serves.
 */
package com.htc.widget;

public interface IHtcListItemTextComponent {
}
