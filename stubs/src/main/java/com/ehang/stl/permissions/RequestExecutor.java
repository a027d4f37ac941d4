// Stand-in for the ehang permission library (com.ehang.stl.permissions): goes on with or drops a request.
package com.ehang.stl.permissions;

public interface RequestExecutor {
    void execute();

    void cancel();
}
