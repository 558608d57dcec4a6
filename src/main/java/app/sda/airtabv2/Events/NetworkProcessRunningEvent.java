/*
 * Reports whether a network task is running, what kind of task it is (DATA, LOCATION or ERROR) and
 * an optional message. The one-argument constructor keeps the DATA default.
 */
package app.sda.airtabv2.Events;

public class NetworkProcessRunningEvent {

    public static final int DATA = 2;

    public static final int LOCATION = 1;

    /**
     * This value sits apart from 1 and 2, so an error type cannot be confused with either process
     * kind.
     */
    public static final int ERROR = 100;

    /**
     * Type of the process either its location processing or data processing
     */
    private int processType = DATA;

    private String message;

    public int getProcessType() {
        return processType;
    }

    private boolean running = false;

    public NetworkProcessRunningEvent(boolean running)
    {
        this.running = running;
    }

    public NetworkProcessRunningEvent( boolean running , int processType)
    {
        this.running = running;

        this.processType = processType;
    }

    /**
     * Only this constructor sets message, so the other two leave it null.
     */
    public NetworkProcessRunningEvent( boolean running , int processType , String message)
    {
        this.running = running;

        this.processType = processType;

        this.message = message;
    }

    public boolean isRunning() {
        return running;
    }
}
