package com.ralmetia.messages.data;

import io.reactivex.Single;

import java.util.concurrent.Callable;

/**
 * A Single over a Room query, in place of RxRoom.createSingle (room-rxjava2 is not on the class
 * path): the query runs when the Single is subscribed and its result is emitted.
 */
final class RoomSingles {
  private RoomSingles() {
  }

  static <T> Single<T> createSingle(final Callable<T> callable) {
    return Single.fromCallable(callable);
  }
}
