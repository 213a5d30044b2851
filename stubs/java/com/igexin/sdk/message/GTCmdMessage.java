// Stand-in for the Getui push SDK (com.igexin.sdk.message), written from the app's calls: the command-result type of GTIntentService.onReceiveCommandResult (this stand-in runs no commands, so none is sent).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
