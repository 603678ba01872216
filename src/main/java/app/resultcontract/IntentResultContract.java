/*
 * Passes a caller-built Intent through unchanged for launching, and wraps the returned result code
 * and data Intent in an ActivityResult, so neither direction converts anything.
 */
package app.resultcontract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;

/**
 * An {@link ResultContract} that allows callers to pass fully constructed Intents.
 */
public final class IntentResultContract extends ResultContract<Intent, ActivityResult> {

  @NonNull
  @Override
  public Intent createIntent(@NonNull Context context, @NonNull Intent input) {
    return input;
  }

  @NonNull
  @Override
  public ActivityResult parseResult(int resultCode, Intent intent) {
    return new ActivityResult(resultCode, intent);
  }
}
