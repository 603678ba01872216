package app.resultcontract;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

/**
 * Defines a type contract for launching an activity for a result.
 */
public abstract class ResultContract<I, O> {

  /**
   * Create an {@link Intent} that can be used to launch an Activity for result.
   *
   * @param context Context that will be used to create the intent.
   * @param input Input data to pass to the {@link Intent}.
   */
  @NonNull
  public abstract Intent createIntent(@NonNull Context context,
      @SuppressLint("UnknownNullness") I input);

  /**
   * Return a synchronous mapping of the given input, or {@code null} when there is none.
   *
   * @param context Context that will be used to calculate the result
   * @param input Input data that the contract can use to compute the result
   */
  public SynchronousResult<O> getSynchronousResult(@NonNull Context context,
      @SuppressLint("UnknownNullness") I input) {
    // Default means no synchronous result, so the caller must launch the intent and wait for
    // parseResult.
    return null;
  }

  /**
   * Convert a delivered activity result to an output value.
   *
   * @param resultCode resultCode delivered with result
   * @param intent intent delivered with result
   */
  @SuppressLint("UnknownNullness")
  public abstract O parseResult(int resultCode, Intent intent);

  /**
   * Wraps a result that may itself be null, so a null value is distinct from "no synchronous
   * result".
   */
  public static final class SynchronousResult<T> {
    @SuppressLint("UnknownNullness")
    private final T value;

    public SynchronousResult(@SuppressLint("UnknownNullness") T value) {
      this.value = value;
    }

    @SuppressLint("UnknownNullness")
    public T getValue() {
      return value;
    }
  }
}
