// Stand-in for the com.dalnerio ad SDK (not served): the description of an ad that its source line
// is made from. The code reads nothing from it.
package com.dalnerio.core.bean;

public class AdDescriptor {
}
