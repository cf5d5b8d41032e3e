package oracle.adfmf.amx.event;

/**
 * Stand-in for the host's page action event; it carries nothing the code reads.
 */
public class ActionEvent {
}
