/* Stand-in for the Tapjoy SDK (an ad service no registry here serves): the type only. */
package com.tapjoy;

public interface TJActionRequest {
}
