package variable1;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Hace de visor de applets (no hay ninguno en estas máquinas): una ventana con el applet, que le
 * da los parámetros WIDTH y HEIGHT y llama a init() y start().
 */
public class Lanzador
    implements AppletStub
{
    static final int ANCHO = 400, ALTO = 500;

    public static void main(String[] args)
    {
        VariableApplet1 applet = new VariableApplet1();
        applet.setStub(new Lanzador());
        applet.setPreferredSize(new Dimension(ANCHO, ALTO));
        Frame ventana = new Frame("VariableApplet1");
        ventana.add(applet);
        applet.init();
        ventana.pack();
        ventana.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0); // Cerrar la ventana termina el programa
            }
        });
        ventana.setVisible(true);
        applet.start();
    }

    // Los únicos parámetros que lee el applet
    public String getParameter(String nombre)
    {
        if ("WIDTH".equalsIgnoreCase(nombre))
            return String.valueOf(ANCHO);
        if ("HEIGHT".equalsIgnoreCase(nombre))
            return String.valueOf(ALTO);
        return null;
    }

    public boolean isActive()
    {
        return true;
    }

    public URL getDocumentBase()
    {
        return null;
    }

    public URL getCodeBase()
    {
        return null;
    }

    public AppletContext getAppletContext()
    {
        return null;
    }

    public void appletResize(int ancho, int alto)
    {
    }
}
