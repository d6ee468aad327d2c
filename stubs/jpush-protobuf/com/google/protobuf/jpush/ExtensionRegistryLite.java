// Stand-in for ExtensionRegistryLite of the protobuf runtime shaded into the JPush SDK. The push
// messages have no extensions, so it is only passed along.
package com.google.protobuf.jpush;

public class ExtensionRegistryLite {
}
