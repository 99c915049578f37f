// Stand-in for Transferee's TransferConfig: the viewer's options, which the app declares and never sets.
package com.hitomi.tilibrary.transfer;

public class TransferConfig {
}
