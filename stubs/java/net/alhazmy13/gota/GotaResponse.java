/*
 * Stand-in for the Gota permission library, which no registry serves here: the answer to one
 * permission request.
 */
package net.alhazmy13.gota;

import java.util.List;

public class GotaResponse {

    public final int requestId;
    private final List<String> granted;
    private final int asked;

    GotaResponse(int requestId, List<String> granted, int asked) {
        this.requestId = requestId;
        this.granted = granted;
        this.asked = asked;
    }

    public boolean isGranted(String permission) {
        return granted.contains(permission);
    }

    public boolean isAllGranted() {
        return granted.size() == asked;
    }
}
