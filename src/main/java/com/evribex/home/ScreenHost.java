package com.evribex.home;

/**
 * The screen that hosts a list; adapters keep it for their rows.
 */
public interface ScreenHost {
}
