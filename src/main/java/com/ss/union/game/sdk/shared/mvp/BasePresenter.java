package com.ss.union.game.sdk.shared.mvp;

/**
 * The presenter type of the SDK's dialog fragments; they hold no presenter logic of their own.
 */
public interface BasePresenter {
}
