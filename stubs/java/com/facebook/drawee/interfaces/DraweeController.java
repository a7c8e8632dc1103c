/*
 * Stand-in for Fresco's controller interface, which SimpleDraweeView takes. See SimpleDraweeView.
 */
package com.facebook.drawee.interfaces;

public interface DraweeController {
}
