/*
 * Passes each loaded template to the holder's listener, after TemplateHolder.wrap combines it with
 * the holder.
 */
package app.core;

public final class TemplateListener extends BaseTemplateListener {
    public final TemplateHolder holder;

    public TemplateListener(TemplateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onTemplateLoaded(EventPayload template) {
        holder.listener.onCustomTemplateAdLoaded(TemplateHolder.wrap(holder, template));
    }
}
