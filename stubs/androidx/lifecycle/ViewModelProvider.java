/*
 * Stand-in for androidx.lifecycle.ViewModelProvider's factory types. The default factory passes
 * the Application to a model whose constructor takes one.
 */
package androidx.lifecycle;

import android.app.Application;

public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    public interface KeyedFactory extends Factory {
        <T extends ViewModel> T create(String key, Class<T> modelClass);
    }

    public interface OnRequeryFactory {
        void onRequery(ViewModel viewModel);
    }

    public static class AndroidViewModelFactory implements Factory {
        private final Application application;

        public AndroidViewModelFactory(Application application) {
            this.application = application;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            try {
                try {
                    // Tries an Application constructor on any model class; androidx's factory does
                    // so only for AndroidViewModel subclasses.
                    return modelClass.getConstructor(Application.class).newInstance(application);
                } catch (NoSuchMethodException e) {
                    return modelClass.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
    }
}
