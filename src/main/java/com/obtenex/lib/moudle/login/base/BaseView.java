/*
 * Lets a view receive the presenter that drives it.
 */
package com.obtenex.lib.moudle.login.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
