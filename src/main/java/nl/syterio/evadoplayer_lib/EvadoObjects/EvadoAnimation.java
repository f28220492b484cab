package nl.syterio.evadoplayer_lib.EvadoObjects;

/*
 * Animation node in Evado
 */
public class EvadoAnimation {
	public String type;
	public String direction;
	public String zoom;
	public String zoomdirection;
	public String fade;

	public String tweening;
	public String positioning;
	public String distance;
	public String dampening;

	/**
	 * Parts by count, in order: 6 gives type, direction, tweening, positioning, distance,
	 * dampening. 7 puts fade after direction, 8 puts zoom and zoomdirection there instead, and 9
	 * has zoom, zoomdirection, then fade. Absent optional parts become empty strings, and any
	 * other count leaves every field null. For example "a,b,f,t,p,d,x" puts f in fade. split drops
	 * trailing empty parts, so a description that ends in empty values can fall to a smaller
	 * count.
	 */
	public EvadoAnimation(String animationProperties) {
		String[] values = animationProperties.split(",");

		// 6 or 7 parts: no zoom values, 7 parts includes fade

		if (((values.length == 6) || (values.length == 7))) {
			if (values.length == 6) {
				type = values[0];
				direction = values[1];

				zoom = "";
				zoomdirection = "";
				fade = "";

				tweening = values[2];
				positioning = values[3];
				distance = values[4];
				dampening = values[5];
			}
			if (values.length == 7) {
				type = values[0];
				direction = values[1];

				zoom = "";
				zoomdirection = "";
				fade = values[2];

				tweening = values[3];
				positioning = values[4];
				distance = values[5];
				dampening = values[6];
			}
		}
		if (((values.length == 8) || (values.length == 9))) {
			if (values.length == 8) {
				type = values[0];
				direction = values[1];

				zoom = values[2];
				zoomdirection = values[3];
				fade = "";

				tweening = values[4];
				positioning = values[5];
				distance = values[6];
				dampening = values[7];
			}
			if (values.length == 9) {
				type = values[0];
				direction = values[1];

				zoom = values[2];
				zoomdirection = values[3];
				fade = values[4];

				tweening = values[5];
				positioning = values[6];
				distance = values[7];
				dampening = values[8];
			}
		}
	}
}
