package guru.screentime.android.common;

import io.paperdb.Book;

public interface Persistent {
    <R> R readObject(String key, R obj);

    Book objectStorage();
}
