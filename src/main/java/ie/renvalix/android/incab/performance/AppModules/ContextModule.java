package ie.renvalix.android.incab.performance.AppModules;

import android.content.Context;

import dagger.Provides;

/**
 * Supplies the context the component is built with (the Application).
 */
@dagger.Module
public class ContextModule {

    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Provides
    Context context() {
        return context;
    }
}
