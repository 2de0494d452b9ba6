// Stand-in for androidx.room.EmptyResultSetException of room-rxjava2 (served only at 2.0.0 and 2.8.x): a query for a Single found no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
