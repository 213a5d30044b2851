/*
 * Static entry point for the witness order request: witnessOrder wraps the id in an IdRequest and
 * returns the Call from the WitnessOkService that ServiceManager supplies, leaving enqueue or
 * execute to the caller.
 */
package com.fentadex.commonbusiness.witness;

import com.fentadex.commonbusiness.requests.IdRequest;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

public class WitnessApi {

    public static Call<WitnessData> witnessOrder(long id) {
        return getService().witnessOrder(new IdRequest(id));
    }

    public static WitnessOkService getService() {
        return ServiceManager.getService(WitnessOkService.class);
    }

}
