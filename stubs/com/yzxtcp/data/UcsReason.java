// Stand-in for the YZX/UCS IM SDK (a service that commands other machines: not rebuilt): the reason
// given with a sign-in result.
package com.yzxtcp.data;

public class UcsReason {
}
