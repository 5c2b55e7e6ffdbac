package com.zt.paymodule.model;

/**
 * Told when a row of the deduction-order list has been dragged to a new place.
 */
public interface OnOrderDropInterface {
    /**
     * Takes no arguments, so no positions are passed with the call.
     */
    void onDrop();
}
