/*
 * Lets a controller drop its references to outside objects when released.
 */
package com.zt.paymodule.viewcontroller;

public interface BaseViewController {
	/**
	 * 解除与external的绑定，防止内存泄露
	 */
	void unbind();
}
