/*
 * Keeps one ClickTarget, fixed at construction by subclasses or same-package code.
 */
package unnamed;

public class ClickTargetHolder {
    private final ClickTarget clickTarget;

    protected ClickTargetHolder(ClickTarget clickTarget) {
        this.clickTarget = clickTarget;
    }
}
