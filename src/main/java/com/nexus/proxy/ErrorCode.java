/*
 * Integer result codes for the proxy. SUCCESS is 1, the same value the link classes test after
 * open, monitor start and login. The failure codes cover unsupported requests, bad input,
 * timeouts, login and monitor failures, and database and SQL errors.
 */
package com.nexus.proxy;

/**
 * Holds only static int constants, so callers compare a result against these names by value.
 */
public final class ErrorCode {

    public static final int SUCCESS                     = 1;
    public static final int NOT_SUPPORT                 = 4001;
    public static final int INVALID_JSON_TYPE           = 4010;
    public static final int INVALID_PARAMS              = 4011;
    public static final int RESPONSE_FAIL               = 4005;
    public static final int TIME_OUT                    = 4006;
    public static final int LOGIN_FAIL                  = 4007;
    public static final int BAD_LOGIN                   = 4008;
    public static final int MONITOR_ADD_FAIL            = 4009;
    public static final int CLI_OBJECT_ERROR            = 4010;
    public static final int SERVER_UNKNOWN              = 4099;
    public static final int DB_DRIVER_LOAD_FAIL         = 4101;
    public static final int DB_CONNECTION_FAIL          = 4102;
    public static final int SQL_ERROR                   = -4110;
    public static final int SQL_ERROR_ORA_00900         = 4111;
    public static final int SQL_ERROR_ORA_00904         = 4112;
    public static final int SQL_ERROR_ORA_00923         = 4113;
    public static final int SQL_ERROR_ORA_00936         = 4114;
    public static final int SQL_ERROR_ORA_00942         = 4115;
    public static final int DBMS_INSTANCE_FAIL          = 4103;
    public static final int DBMS_OFILE_ERROR            = 4104;

}
