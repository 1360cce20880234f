/*
 * Runs one of four small tasks chosen by kind, with payload and extra holding that task's inputs.
 * Kind 0 notifies a player view's listener. Kind 1 loads HTML through a loader. Kind 2 stores a
 * PNG of a bitmap as the image of a screen message. Any other kind sends a string through a
 * sender.
 */
package app.core;

import android.graphics.Bitmap;
import android.view.Surface;

public final class TaskRunner implements Runnable {

    public final int kind;
    public final Object payload;
    public final Object extra;

    public TaskRunner(final Object payload, final Object extra, final int kind) {
        this.kind = kind;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Notifies the player view's listener, if one is set.
                final VideoPlayerListener listener =
                        ((VideoPlayerView) ((SurfaceOwner) this.extra).view).listener;
                if (listener != null) {
                    listener.onSurfaceReady();
                }
                return;
            }
            case 1: {
                final WebLoader loader = (WebLoader) this.payload;
                final String html = (String) this.extra;
                // The string is passed to loadData as HTML in UTF-8, using the loader's
                // actionbaractivity.
                loader.actionbaractivity.loadData(html, "text/html", "UTF-8");
                return;
            }
            case 2: {
                // Encodes the bitmap as PNG and stores it as the image of the screen message.
                final ScreenCapture capture = (ScreenCapture) this.payload;
                final Bitmap bitmap = (Bitmap) this.extra;
                final LiteralBytes empty = Bytes.EMPTY;
                final BytesOutput output = new BytesOutput();
                // PNG is lossless, so the quality argument 0 does not change the output.
                // Compression happens before the lock is taken, so only the message assembly is
                // serialised.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, output);
                // Holding capture.mutex keeps the image update on screenBuilder from interleaving
                // with other code that holds the same lock.
                synchronized (capture.mutex) {
                    final MessageBuilder screenBuilder = capture.screenBuilder;
                    final MessageBuilder imageBuilder = ImageMessage.newBuilder();
                    final Bytes data = output.toBytes();
                    // Before each change to a builder's instance, a dirty builder copies its
                    // message and clears the flag, so the change goes into the copied message.
                    if (imageBuilder.dirty) {
                        imageBuilder.copyMessage();
                        imageBuilder.dirty = false;
                    }
                    ImageMessage.setData((ImageMessage) imageBuilder.instance, data);
                    if (imageBuilder.dirty) {
                        imageBuilder.copyMessage();
                        imageBuilder.dirty = false;
                    }
                    ImageMessage.setEncoding((ImageMessage) imageBuilder.instance);
                    if (imageBuilder.dirty) {
                        imageBuilder.copyMessage();
                        imageBuilder.dirty = false;
                    }
                    ImageMessage.setCompression((ImageMessage) imageBuilder.instance);
                    // The image is fully built before it is attached, so the screen message
                    // receives the finished data, encoding and compression settings.
                    final ImageMessage image = (ImageMessage) imageBuilder.build();
                    if (screenBuilder.dirty) {
                        screenBuilder.copyMessage();
                        screenBuilder.dirty = false;
                    }
                    ScreenMessage.setImage((ScreenMessage) screenBuilder.instance, image);
                    return;
                }
            }
            default: {
                final MessagePackBuf buf = (MessagePackBuf) this.payload;
                final String s = (String) this.extra;
                buf.sender.sendMessage(s);
                return;
            }
        }
    }

    /**
     * For kind 0 the owner goes in extra, which run reads, and the surface goes in payload.
     */
    public TaskRunner(final SurfaceOwner owner, final Surface surface) {
        this.kind = 0;
        this.extra = owner;
        this.payload = surface;
    }
}
