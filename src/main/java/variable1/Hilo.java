package variable1;

/**
 * Hilo de la animación: recibe mensajes de los botones y del lienzo y avanza el movimiento con
 * canvas.mover().
 */
class Hilo
    extends Thread
{
    VariableApplet1 parent;
    int msg = 0; // 0 parado, 1 un paso, 2 en marcha

    public Hilo(VariableApplet1 applet)
    {
        parent = applet;
    }

    // Se llama desde los botones y desde paint: solo cambia el estado y despierta al hilo
    synchronized void putMsg(int nuevo)
    {
        msg = nuevo;
        notifyAll();
    }

    public void run()
    {
        try
        {
            while (true)
            {
                synchronized (this)
                {
                    while (msg == 0)
                        wait(); // Parado, sin gastar CPU
                    if (msg == 1)
                        msg = 0; // Un solo paso
                }
                parent.canvas.mover();
                sleep(5); // Un paso (dt = 0.005 s) cada 5 ms
            }
        }
        catch (InterruptedException e)
        {
        }
    }
}
