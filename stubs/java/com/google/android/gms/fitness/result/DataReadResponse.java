// Stand-in for Google Fit's DataReadResponse: the history client's answer, holding a DataReadResult.
package com.google.android.gms.fitness.result;

import com.google.android.gms.common.api.Response;

public final class DataReadResponse extends Response<DataReadResult> {
}
