package com.belvinor.ui.presenter;

/**
 * Lifecycle calls that a screen forwards to its presenter.
 */
public interface Presenter {
    void pause();
    void resume();
    void destroy();
}
