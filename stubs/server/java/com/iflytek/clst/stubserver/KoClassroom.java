// Stands in for the app's backend: what the Ko cloud classroom's tests read back from the server
// (the live classes' check-ins); not part of the app.
package com.iflytek.clst.stubserver;

import java.util.Map;

/**
 * The Ko classroom's lists, check-in and joining are served by Live.java (message_id 0 lists every
 * class) and its homework by Homework.java; this adds the control path
 * GET {baseUrl}_stub/live/checked-in?class_id=N (with the user's token): whether the user checked in.
 */
final class KoClassroom {
    KoClassroom(StubServer s) {
        Map<String, StubServer.Handler> r = s.routes;
        r.put("_stub:live/checked-in", q -> s.live.checkedIn(s.accounts.user(q).id, Integer.parseInt(q.need("class_id"))));
    }
}
