/*
 * Keeps a reference to the WebPopDialog it was built for, and nothing else.
 */
package app.pay.ui;

/**
 * What the pop-up page's JS interface (support.JsApi) acts on.
 */
public final class JsInterfaceHolder {
    public final WebPopDialog owner;

    public JsInterfaceHolder(WebPopDialog owner) {
        this.owner = owner;
    }
}
