/*
 * Mixin that gives each implementer a Paper storage book named after its runtime simple class
 * name, plus a keyed read that falls back to a default.
 */
package guru.screentime.android.common;

import io.paperdb.Book;
import io.paperdb.Paper;

public interface Persistent {
    default <R> R readObject(String key, R defaultValue) {
        return objectStorage().read(key, defaultValue);
    }

    default Book objectStorage() {
        return Paper.book(getClass().getSimpleName());
    }
}
