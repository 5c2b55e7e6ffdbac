package com.fenvolin.bus.homemodule.entity;

/**
 * Common base of the parsed search responses.
 */
public class Result {
}
