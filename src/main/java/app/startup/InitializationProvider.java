/*
 * Runs component startup when the platform creates this provider. It looks up its own provider
 * entry with meta-data and passes that Bundle to the shared ComponentInitializer, which creates
 * the components the entry names. The query, insert, update, delete and type methods do nothing
 * and return null or zero.
 */
package app.startup;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.startup.StartupException;

/**
 * Created by the host at process start: hands the meta-data of its own manifest entry, which
 * names the startup components, to ComponentInitializer. It serves no data.
 */
public final class InitializationProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        Context context = getContext();
        try {
            // Without GET_META_DATA the returned ProviderInfo carries no metaData, so no component
            // would be named.
            ComponentInitializer.getInstance(context).registerComponents(context.getPackageManager()
                    .getProviderInfo(new ComponentName(context, getClass()), PackageManager.GET_META_DATA).metaData);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for this provider's own entry. The exception is wrapped in an
            // unchecked one because onCreate cannot declare checked exceptions.
            throw new StartupException(e);
        }
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
