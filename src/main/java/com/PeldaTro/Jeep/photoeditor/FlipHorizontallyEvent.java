/*
 * Flip event that supplies direction value 1 to the logic in AbstractFlipEvent.
 */
package com.PeldaTro.Jeep.photoeditor;

public class FlipHorizontallyEvent extends AbstractFlipEvent {
    @Override
    protected int getFlipDirection() {
        return 1;
    }
}
