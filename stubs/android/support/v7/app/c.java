package android.support.v7.app;

/**
 * Stand-in bridge: the app's activities name AppCompatActivity by this shrunk name.
 */
public class c extends AppCompatActivity {
}
