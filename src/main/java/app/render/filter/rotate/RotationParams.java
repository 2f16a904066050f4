package app.render.filter.rotate;

public class RotationParams {
}
