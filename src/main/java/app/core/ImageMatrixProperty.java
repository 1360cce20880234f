/*
 * Exposes an ImageView's image matrix as an animatable Property. get copies the view's current
 * matrix into one reused Matrix, so every call returns the same object and earlier results change
 * with it. set applies the given matrix to the view.
 */
package app.core;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class ImageMatrixProperty extends Property {
    public final Matrix matrix;

    public ImageMatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
        this.matrix = new Matrix();
    }

    @Override // android.util.Property
    @NonNull
    public final Object get(@NonNull Object obj) {
        ImageView view = (ImageView) obj;
        Matrix matrix = this.matrix;
        matrix.set(view.getImageMatrix());
        return matrix;
    }

    @Override // android.util.Property
    public final void set(@NonNull Object object, @NonNull Object value) {
        ((ImageView) object).setImageMatrix((Matrix) value);
    }
}
