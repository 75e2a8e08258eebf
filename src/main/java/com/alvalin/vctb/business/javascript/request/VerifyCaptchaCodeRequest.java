/*
 * Carries a single integer drag X coordinate, which reads 0 when unset.
 */
package com.alvalin.vctb.business.javascript.request;

public class VerifyCaptchaCodeRequest {
    private int dragCoordX;

    public int getDragCoordX() {
        return dragCoordX;
    }

    public void setDragCoordX(int dragCoordX) {
        this.dragCoordX = dragCoordX;
    }
}
