package game.sweet.block.mobi.vserv.android.ads;

final class ControllerResetRunnable implements Runnable{
    
    private VservAdController controller;
    
    ControllerResetRunnable(VservAdController controller){
        this.controller = controller;
    }
    
    
    
    /**
     * Clears the event states and hands control back to the application.
     */
    @Override
    public final void run(){
        // Clearing first means invokeApplication runs with no event states left over.
        this.controller.eventStatusMap.clear();
        this.controller.invokeApplication();
    }


}
