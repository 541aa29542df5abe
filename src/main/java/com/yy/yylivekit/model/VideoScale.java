/*
 * Three constants without fields, so their ordinals are 0, 1 and 2 in declaration order.
 */
package com.yy.yylivekit.model;

/**
 * Scale modes of the flow kit's video views; MediaView.setScale maps each to the player's
 * VideoConstant.ScaleMode of the same name.
 */
public enum VideoScale {
    FillParent,
    AspectFit,
    ClipToBounds
}
